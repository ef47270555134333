/*
 * createResult hands JsonDetailResponse a new ComponentPageData for each reply. BgListParser
 * reuses this class unchanged under another name.
 */
package app.widget;

import app.api.ZooApi;
import app.widget.bean.ComponentPageData;
import app.widget.parse.JsonDetailResponse;

/** A page of cloud backgrounds (/api/background/list). */
public class BackgroundListParser extends JsonDetailResponse<ComponentPageData> {

    public BackgroundListParser(ZooApi api) {
    }

    @Override
    public ComponentPageData createResult() {
        return new ComponentPageData();
    }
}
