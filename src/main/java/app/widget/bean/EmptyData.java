/*
 * Adds no fields or parsing of its own, so it carries only what BaseResponse holds.
 */
package app.widget.bean;

import app.net.repo.BaseResponse;

public class EmptyData extends BaseResponse {
}
