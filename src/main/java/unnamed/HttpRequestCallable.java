/*
 * Wraps one HTTP request and its client as a Callable. call() passes both to the client's static a
 * method and returns that result unchanged, letting any ClientException propagate to whoever runs
 * it.
 */
package unnamed;

import com.microsoft.identity.common.java.exception.ClientException;
import com.microsoft.identity.common.java.net.HttpRequest;
import com.microsoft.identity.common.java.net.UrlConnectionHttpClient;

import java.util.concurrent.Callable;

public final class HttpRequestCallable implements Callable {

  public final UrlConnectionHttpClient client;
  public final HttpRequest request;

  public HttpRequestCallable(final UrlConnectionHttpClient httpClient, final HttpRequest httpRequest){
    this.client = httpClient;
    this.request = httpRequest;
  }

  @Override
  public Object call() throws ClientException {
    Object response;
    response = UrlConnectionHttpClient.a(this.client, this.request);
    return response;
  }
}
