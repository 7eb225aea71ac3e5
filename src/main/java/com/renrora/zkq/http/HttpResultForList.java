package com.renrora.zkq.http;

/**
 * The envelope of a paged answer: the rows sit in resultInfo.list.
 */
public class HttpResultForList<T> extends HttpResult<HttpResultForList.ListInfo<T>> {

    public static class ListInfo<T> {
        public T list;
    }
}
