package lib.app.core.base.api.util;

/** The WeChat share result's receiver that a share may leave in WidgetUtils.shareCallback. */
public interface ShareCallback {
}
