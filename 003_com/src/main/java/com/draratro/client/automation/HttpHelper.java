/*
 * Sends a form-encoded body over HTTP and returns the reply as a string, and builds such bodies
 * from key/value pairs. encodeForm produces the query string that post or request then writes as
 * the request body. request prints the content type, status code, content and query to standard
 * output before it reads the reply.
 */
package com.draratro.client.automation;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpHelper {
   
    public static String request(String requestType, String for_url, String for_query) throws Throwable
    {
	    URL url = new URL( for_url );
	    HttpURLConnection connection = (HttpURLConnection )url.openConnection();
            connection.setRequestMethod(requestType);
	    connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

	    // The query must hold only single-byte characters: writeBytes sends the low byte of each
	    // char, while this header counts the bytes that getBytes produces in the default charset.
	    connection.setRequestProperty("Content-Length", Integer.toString(for_query.getBytes().length ));
	    connection.setRequestProperty("Content-Language", "en-US");  
	    connection.setUseCaches(false);
	    connection.setDoInput(true);
	    connection.setDoOutput(true);

	    DataOutputStream wr = new DataOutputStream (connection.getOutputStream ());
	    wr.writeBytes  ( for_query );
	    
            wr.flush();
	    wr.close();
	    connection.connect();

	    System.out.println("type: " +  connection.getContentType());
	    System.out.println("code: " +  connection.getResponseCode() );
	    System.out.println("data: " +  connection.getContent());
	    System.out.println("query: " +  for_query);
	    
	    InputStream is = connection.getInputStream();

	    // The reply is read one byte at a time until read returns -1. Each byte becomes the char
	    // with the same numeric value, so byte 0xE9 becomes 'é' and multi-byte text is not
	    // decoded.
	    int b = 0;
	    StringBuffer outputBuffer = new StringBuffer();
	    while(b > -1) {
		b = is.read();
		if (b > -1)
		    outputBuffer.append((char)b);
	    }
	    
	    is.close();
	    connection.disconnect();
	    return outputBuffer.toString();
    }

    public static String post(String for_url, String for_query) throws Throwable
    {
	    return HttpHelper.request("POST", for_url, for_query);    
    }
    
    public static String encodeForm( KeyValue[] for_items)
    {
	    StringBuffer queryBuffer = new StringBuffer();
	    for (int i = 0; i < for_items.length; ++i) {
		if (i>0)
		    queryBuffer.append("&");
		// Keys are appended as given and only values go through URLEncoder. For example, {a:"x y",
		// b:"1&2"} gives a=x+y&b=1%262, and an empty array gives "".
		queryBuffer.append( for_items[i].key );
		queryBuffer.append( "=" );
		queryBuffer.append( URLEncoder.encode( for_items[i].value ) );
	    }
	    return queryBuffer.toString();
    
    }
}
