package app.widget.bean;

import c.f.b.a_2;

import java.util.List;

/**
 * a() returns title as the a_2 value, and items is not filled by any parse step in this class.
 */
public class SubjectData implements a_2 {
    public String title;

    @Override
    public String a() {
        return title;
    }

    public List<SubjectItem> items;

    public static class SubjectItem {
        public String title;
        public List<String> tags;
    }
}
