package app.home.page;

import android.content.Intent;
import android.view.View;

import app.util.lazy.IntentExtras;
import app.widget.model.WidgetItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.syritra.zoo.widget.lib.page.CategoryActivity;

/**
 * The "more" of a catalog section: opens the category page for that section.
 */
public final class ItemChildListener implements OnItemChildClickListener {
    public final ElementListFragment fragment;

    public ItemChildListener(ElementListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        WidgetItem item = (WidgetItem) adapter.getData().get(position);
        // A section keeps its category id in size and its per-size counts in desc.
        IntentExtras extras = new IntentExtras();
        extras.cTitle = item.title;
        extras.cid = item.size;
        extras.categorySumData = item.desc;
        fragment.startActivity(extras.writeTo(new Intent(fragment.context, CategoryActivity.class)));
    }
}
