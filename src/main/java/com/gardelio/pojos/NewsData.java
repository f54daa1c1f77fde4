package com.gardelio.pojos;

/**
 * The server's answer to a News request.
 */
public class NewsData extends ResponseData<News> {
}
