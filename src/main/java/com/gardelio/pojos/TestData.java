package com.gardelio.pojos;

/**
 * The server's answer to a Test request.
 */
public class TestData extends ResponseData<Test> {
}
