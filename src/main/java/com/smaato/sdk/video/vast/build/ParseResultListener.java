/*
 * Reports both outcomes of the network task to the same consumer as a ParseResult, so callers
 * handle only one result type. On failure it logs the problem, then builds an error result with
 * the loader's error mapper.
 */
package com.smaato.sdk.video.vast.build;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.Task;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.network.NetworkClient;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.parser.ParseResult;

/**
 * Passes the result of loading a wrapper's VAST tag to the consumer, turning network errors into an error result.
 */
final class ParseResultListener implements Task.Listener<ParseResult, NetworkClient.Error> {

    /**
     * Only its errorMapper is used here.
     */
    final WrapperLoader loader;
    final NonNullConsumer<ParseResult> consumer;
    final Wrapper wrapper;
    final Logger logger;

    ParseResultListener(WrapperLoader loader, NonNullConsumer<ParseResult> consumer, Wrapper wrapper, Logger logger) {
        this.loader = loader;
        this.consumer = consumer;
        this.wrapper = wrapper;
        this.logger = logger;
    }

    @Override
    public final void onFailure(@NonNull Task task, @NonNull NetworkClient.Error error) {
        // The same message, naming the wrapper's tag URI, goes into both the log and the mapped
        // error.
        final String message = String.format("Failed to load Vast url: %s due to error: %s", wrapper.vastAdTagUri, error);
        logger.error(LogDomain.VAST, message);
        // The error result is labelled "Wrapper".
        consumer.accept(ParseResult.error("Wrapper", loader.errorMapper.map(error, message)));
    }

    @Override
    public final void onSuccess(@NonNull Task task, @NonNull ParseResult parseResult) {
        // Success results pass through unchanged.
        consumer.accept(parseResult);
    }
}
