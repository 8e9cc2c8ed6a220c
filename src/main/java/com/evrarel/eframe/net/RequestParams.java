/*
 * Holds a request's target URL and form fields; postForm reads only url and params.
 */
package com.evrarel.eframe.net;

import java.io.File;
import java.util.List;

public class RequestParams {
	
	public String url = null;
	
	public List params = null;

    public File[] files = null;

    public byte[][] data = null;
}
