/*
 * Parses a category content page. createResult gives JsonDetailResponse a new CategoryInfoData for
 * each reply it handles.
 */
package app.api;

import app.widget.bean.CategoryInfoData;
import app.widget.parse.JsonDetailResponse;

/** A page of a category's widgets (/api/categorycontent/list). */
public class CategoryListHandler extends JsonDetailResponse<CategoryInfoData> {

    public CategoryListHandler(ZooApi api) {
    }

    @Override
    public CategoryInfoData createResult() {
        return new CategoryInfoData();
    }
}
