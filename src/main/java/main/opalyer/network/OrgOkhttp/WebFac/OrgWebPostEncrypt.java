/*
 * POST request whose header step discards the passed signstr and uses getSign(express) instead.
 */
package main.opalyer.network.OrgOkhttp.WebFac;

import okhttp3.Request;

/**
 * post请求，带 express 的签名（x-sign）
 */
public class OrgWebPostEncrypt extends OrgWebPost {

    @Override
    protected Request.Builder setHttpHeaders(Request.Builder requestb, String signstr) {
        return super.setHttpHeaders(requestb, getSign(express));
    }
}
