/*
 * Describes one request; HttpUtil.post reads url, where null means the default, and params.
 */
package com.evrarel.http;

import java.io.File;
import java.util.List;

public class RequestData {
    public String url = null;
    public List params = null;
    public File[] files = null;
    public byte[][] bodies = null;

}
