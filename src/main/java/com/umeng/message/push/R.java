package com.umeng.message.push;

public final class R
{
    private R()
    {}

    public static final class id
    {
        private id()
        {
        }

        public static final int notification_bar_image = 2131362398;

        ///////////////////////////以下是横幅通知栏样式的资源ID////////////////////////////////////////////////

        public static final int u_push_notification_content = 2131362654;
        public static final int u_push_notification_title = 2131362656;
        public static final int u_push_notification_icon = 2131362655;
        public static final int u_push_notification_banner_image = 2131362653;                //横幅大背景图
        public static final int u_push_notification_top = 2131362657;                         //横幅top小图

    }
    public static final class layout
    {
        private layout()
        {
        }

        public static final int upush_bar_image_notification = 2131558539;                  //小图通知栏布局id layout
        public static final int  upush_notification_banner =  2131558540;
    }
    public static final class string
    {
        private string()
        {
        }

        // the app name
        public static final int app_name = 2131886108;
        
    }
}
