/*
 * Builds request descriptions for the widget server endpoints and hands each one to the shared
 * Repository singleton, which runs it and reports through the caller's callback. Every call
 * follows the same path: build a ReqData with a URL from ServerConfig and its parameters, pair it
 * with a ZooParser whose newDataItem supplies the result object to fill, then call loadData. The
 * class keeps no state beyond its lazily created singleton, so its calls can be made in any order.
 */
package com.syritra.zoo.widget.lib;

import app.net.repo.ServerConfig;
import android.text.TextUtils;

import com.syritra.zoo.widget.core.common.Singleton;
import com.syritra.zoo.widget.core.data.IDataBase;
import com.syritra.zoo.widget.core.data.Repository;
import com.syritra.zoo.widget.core.data.Repository.ILoadDataCallback;
import com.syritra.zoo.widget.core.data.Repository.ReqData;
import com.syritra.zoo.widget.lib.config.ZooWgtConfig;
import com.syritra.zoo.widget.lib.data.AppConfData;
import com.syritra.zoo.widget.lib.data.CategoryInfoData;
import com.syritra.zoo.widget.lib.data.PageInfoData;
import com.syritra.zoo.widget.lib.data.parser.ZooParser;

public class ZooRepository {

    /**
     * Private so that the only instance comes from INSTANCE.
     */
    private ZooRepository() {
    }

    /**
     * Singleton calls create to make the single instance, and getInstance returns it through get.
     */
    private static final Singleton<ZooRepository> INSTANCE = new Singleton<ZooRepository>() {
        @Override
        protected ZooRepository create() {
            return new ZooRepository();
        }
    };

    public static ZooRepository getInstance(){
        return INSTANCE.get();
    }

    public void getAppConf(ILoadDataCallback<AppConfData> iLoadDataCallback){
        ReqData reqData = new ReqData()
                .setUrl(ServerConfig.url("/api/appconf/info"))
                .addParam("config_name", "app_conf");

        Repository.getInstance().loadData(reqData, new ZooParser<AppConfData>() {
            @Override
            protected AppConfData newDataItem() {
                return new AppConfData();
            }
        }, iLoadDataCallback);
    }

    /**
     * No result reaches the caller because the callback passed to loadData is null, so success and
     * failure go unreported. An empty or null userId is replaced by a fixed placeholder string,
     * and reason always carries that same placeholder.
     */
    public void commitOpinion(String userId, String message){
        ReqData reqData = new ReqData()
                .setType(2)
                .setUrl(ServerConfig.url("/api/feedback/add"))
                .addParam("config_name", "app_conf")
                .addParam("user_id", TextUtils.isEmpty(userId) ? "无" : userId)
                .addParam("reason", "无")
                .addParam("detail", message);

        // newDataItem returns null because this request needs no result object.
        Repository.getInstance().loadData(reqData, new ZooParser<IDataBase>() {
            @Override
            protected IDataBase newDataItem() {
                return null;
            }
        }, null);
    }

    private ReqData genReqData(){
        return new ReqData();
    }

    /**
     * A null or empty pageId falls back to "home", so the home page list is requested by default.
     */
    public void loadPageInfo(String pageId, ILoadDataCallback<PageInfoData> iLoadDataCallback){
        ReqData reqData = genReqData()
                .addParam("page_id", TextUtils.isEmpty(pageId) ? "home" : pageId)
                .setUrl(ServerConfig.url("/api/page/displayList"));
        Repository.getInstance().loadData(reqData, new ZooParser<PageInfoData>() {
            @Override
            protected PageInfoData newDataItem() {
                return new PageInfoData();
            }
        }, iLoadDataCallback);
    }

    /**
     * pageIndex and pageNum become the page and limit parameters, and specs comes from
     * ZooWgtConfig based on widgetType.
     */
    public void loadCategoryInfo(int categoryId, int widgetType, int pageIndex, int pageNum, ILoadDataCallback<CategoryInfoData> iLoadDataCallback){
        ReqData reqData = genReqData()
                .addParam("page", pageIndex)
                .addParam("limit", pageNum)
                .addParam("category_id", categoryId)
                .addParam("specs", ZooWgtConfig.getSpecsByWidgetType(widgetType))
                .setUrl(ServerConfig.url("/api/categorycontent/list"));
        Repository.getInstance().loadData(reqData, new ZooParser<CategoryInfoData>() {
            @Override
            protected CategoryInfoData newDataItem() {
                return new CategoryInfoData();
            }
        }, iLoadDataCallback);
    }

    public void loadWeatherInfo(){
    }
}
