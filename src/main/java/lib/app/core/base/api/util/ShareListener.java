package lib.app.core.base.api.util;

/** A share-result receiver as WXEntryActivity takes it from WidgetUtils.shareCallback. */
public interface ShareListener extends ShareCallback {
}
