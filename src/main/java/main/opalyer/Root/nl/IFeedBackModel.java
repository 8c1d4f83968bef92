/*
 * Declares one feedback operation that takes a message string and returns a DResult.
 */
package main.opalyer.Root.nl;

import main.opalyer.network.data.DResult;

public interface IFeedBackModel {
    DResult suggest(String msg);
}
