package lime.taxi.key.lib.web;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import lime.taxi.key.lib.dao.WrappedPublicException;
import lime.taxi.key.lib.dao.WrongAPIProtocolVersionException;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;

import org.a.c.a.com5;
import org.a.e.a.com4;
import org.a.e.a.com6;

public class ResponseErrorHandler implements com4 {
    private final ObjectMapper mapper;
    private org.a.e.a.aux delegate = new org.a.e.a.aux();

    public ResponseErrorHandler(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public boolean do__2(com5 response) throws IOException {
        if (response.try_() == 418 || response.try_() == 420)
            return true;
        else
            return delegate.do__2(response);
    }

    @Override
    public void if_(com5 response) throws IOException {
        if (response.try_() == 418) {
            throw new WrongAPIProtocolVersionException("Неправильная версия протокола. " + response.byte_());
        } else if (response.try_() == 420) {
            PublicException publicException;
            try {
                publicException = mapper.readValue(response.do__2(), PublicException.class);
            } catch (JsonProcessingException e1) {
                throw new com6("Can't parse json result", e1);
            }
            throw new WrappedPublicException(publicException);
        } else {
            delegate.if_(response);
        }

    }
}
