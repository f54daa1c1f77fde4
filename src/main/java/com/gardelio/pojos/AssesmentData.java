package com.gardelio.pojos;

/**
 * The server's answer to a Assesment request.
 */
public class AssesmentData extends ResponseData<Assesment> {
}
