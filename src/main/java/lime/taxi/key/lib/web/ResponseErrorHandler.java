/*
 * Classifies REST responses for a RestTemplate: status codes 418 and 420 are treated as errors
 * here, and every other code is passed to Spring's default handler. RestTemplate calls hasError
 * first and calls handleError only when it returned true. handleError turns 418 into
 * WrongAPIProtocolVersionException, and it decodes a 420 body as JSON into a PublicException that
 * is thrown inside WrappedPublicException. The ObjectMapper given at construction must be able to
 * read that body.
 */
package lime.taxi.key.lib.web;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import lime.taxi.key.lib.dao.WrappedPublicException;
import lime.taxi.key.lib.dao.WrongAPIProtocolVersionException;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.RestClientException;

public class ResponseErrorHandler implements org.springframework.web.client.ResponseErrorHandler {
    private final ObjectMapper mapper;
    /**
     * Handles all statuses other than the two custom codes, so they keep Spring's standard error
     * behaviour.
     */
    private org.springframework.web.client.DefaultResponseErrorHandler delegate = new org.springframework.web.client.DefaultResponseErrorHandler();

    public ResponseErrorHandler(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public boolean hasError(ClientHttpResponse response) throws IOException {
        // Returning true for both codes ensures that handleError sees them and applies the mapping
        // below.
        if (response.getRawStatusCode() == 418 || response.getRawStatusCode() == 420)
            return true;
        else
            return delegate.hasError(response);
    }

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        if (response.getRawStatusCode() == 418) {
            throw new WrongAPIProtocolVersionException("Неправильная версия протокола. " + response.getStatusText());
        } else if (response.getRawStatusCode() == 420) {
            PublicException publicException;
            try {
                // A body that is not valid JSON for PublicException becomes a RestClientException
                // with the parse error as its cause; other IOExceptions from reading the body
                // propagate as declared.
                publicException = mapper.readValue(response.getBody(), PublicException.class);
            } catch (JsonProcessingException e1) {
                throw new RestClientException("Can't parse json result", e1);
            }
            // TaxiApiClient.invokeChecked reads the decoded exception back through getCause().
            throw new WrappedPublicException(publicException);
        } else {
            delegate.handleError(response);
        }

    }
}
