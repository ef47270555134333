/*
 * Handles the share-link response. A non-null result is treated as ShareUrlInfo and its shareUrl
 * is shared to WeChat as a web page through WidgetUtils, with exceptions printed. An empty
 * response shows a failure toast.
 */
package app.widget.util;

import android.content.Context;
import android.widget.Toast;

import app.net.repo.ApiClient;
import app.net.repo.ResponseParser;
import app.widget.bean.ShareUrlInfo;

import com.syritra.zoo.widget.lib.R;

public class ShareLinkCallback implements ApiClient.ObjectCallback{
    private final Context context;

    public ShareLinkCallback(Context context){
        this.context = context;
    }

    @Override
    public void onSuccess(ResponseParser response){
        // The response must be a ShareUrlInfo, because this cast sits outside the try.
        ShareUrlInfo info = (ShareUrlInfo) response;
        if(info != null){
            try{
                WidgetUtils.shareWebpageToWeChat(context, info.shareUrl, InstanceHolder.INSTANCE);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEmpty(){
        Toast.makeText(context, AppUtil.getStringSafe(context, R.string.zoo_get_share_link_fail),
                Toast.LENGTH_SHORT).show();
    }
}
