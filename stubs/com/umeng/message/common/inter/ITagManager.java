// Stand-in for the Umeng push SDK's ITagManager (not served by any registry).
package com.umeng.message.common.inter;

/**
 * Result is empty here, unlike the SDK's, which holds the server's reply.
 */
public interface ITagManager {

    /** What a tag call answers with. */
    class Result {
    }
}
