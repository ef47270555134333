package app.widget.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * getPickerViewText() returns title as the wheel's text, and items is not filled by any parse step in this class.
 */
public class SubjectData implements IPickerViewData {
    public String title;

    @Override
    public String getPickerViewText() {
        return title;
    }

    public List<SubjectItem> items;

    public static class SubjectItem {
        public String title;
        public List<String> tags;
    }
}
