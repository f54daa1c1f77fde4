package com.gardelio.pojos;

/**
 * The server's answer to a Video request.
 */
public class VideoData extends ResponseData<Video> {
}
