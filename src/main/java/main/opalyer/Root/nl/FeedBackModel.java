/*
 * Implements the feedback call by only logging an error message and returning null; the msg
 * argument is never read.
 */
package main.opalyer.Root.nl;

import main.opalyer.Root.OrgLog.OLog;
import main.opalyer.network.data.DResult;

public class FeedBackModel implements IFeedBackModel {
    public DResult suggest(String msg){
        DResult result = null;
        try {
            OLog.e("FeedBackModel", "data is null");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
