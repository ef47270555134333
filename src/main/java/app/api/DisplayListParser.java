/*
 * Parses the home page's section list. createResult gives JsonDetailResponse a new PageInfoData on
 * every call.
 */
package app.api;

import app.widget.bean.PageInfoData;
import app.widget.parse.JsonDetailResponse;

/** The home page's sections (/api/page/displayList). */
public class DisplayListParser extends JsonDetailResponse<PageInfoData> {

    public DisplayListParser(ZooApi api) {
    }

    @Override
    public PageInfoData createResult() {
        return new PageInfoData();
    }
}
