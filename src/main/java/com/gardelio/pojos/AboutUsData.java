package com.gardelio.pojos;

/**
 * The server's answer to a AboutUs request.
 */
public class AboutUsData extends ResponseData<AboutUs> {
}
