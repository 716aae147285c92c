/*
 * Declares what a request call must do: start or send a request, run it with a timeout, convert
 * the response, read its body and length, and cancel or release it.
 */
package app.request;

import http.Request;
import http.Response;

import connection.RequestData;
import io.ExecutionResult;
import io.ParsedResponse;

public interface ApiCall {
   void start();

   void send(Request request);

   RequestData getRequest();

   void cancel();

   ExecutionResult executeWithTimeout(Request request, long timeoutMillis);

   ParsedResponse convertResponse(Response response);

   Response.ResponseBody getResponseBody(boolean expectContinue);

   long getContentLength(Response response);

   void release();
}
