/*
 * Reply fields status, msg and an untyped data payload, with check() as the success test.
 */
package main.opalyer.network.data;

//服务器返回：status 为 1 时成功
public class DResult {
    public int status;
    public String msg;
    public Object data;

    public boolean check() {
        return status == 1;
    }
}
