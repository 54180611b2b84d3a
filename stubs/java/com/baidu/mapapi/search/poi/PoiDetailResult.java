// Stand-in for the Baidu map SDK's PoiDetailResult: the details of one place from a POI search.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
