package com.gardelio.pojos;

/**
 * The server's answer to a QuoteStory request.
 */
public class QuoteStoryData extends ResponseData<QuoteStory> {
}
