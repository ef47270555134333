/*
 * Adds nothing: the constructor passes its ZooApi up, and the rest is UserDetailParser's.
 */
package lib.app.core.base.api;

import app.api.ZooApi;
import app.zoo.widget.core.api.UserDetailParser;

/** {@link UserDetailParser} under the name its caller uses. */
public class ResponseConverter extends UserDetailParser {

    public ResponseConverter(ZooApi api) {
        super(api);
    }
}
