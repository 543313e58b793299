package com.dranotia.foreader.data;

import com.dranotia.foreader.base.PReuslt;

/**
 * A server answer read back from the cache, whose data Gson leaves untyped; subclasses give
 * getData() its type. It is a PReuslt so it goes down the same stream as the live answer.
 */
public class PNetworkResult extends PReuslt<Object> {
}
