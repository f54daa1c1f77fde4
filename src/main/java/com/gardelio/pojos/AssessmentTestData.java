package com.gardelio.pojos;

/**
 * The server's answer to a Test request.
 */
public class AssessmentTestData extends ResponseData<Test> {
}
