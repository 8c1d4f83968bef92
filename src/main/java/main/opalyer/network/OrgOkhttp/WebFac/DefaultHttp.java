/*
 * Factory returning a new GET, POST or signed-POST request, each typed as ImpOrgWebBase.
 */
package main.opalyer.network.OrgOkhttp.WebFac;

public class DefaultHttp {

    public ImpOrgWebBase createGet() {
        return new OrgWebGet();
    }

    public ImpOrgWebBase createPost() {
        return new OrgWebPost();
    }

    public ImpOrgWebBase createPostEncrypt() {
        return new OrgWebPostEncrypt();
    }
}
