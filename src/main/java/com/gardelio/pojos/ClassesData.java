package com.gardelio.pojos;

/**
 * The server's answer to a Classes request.
 */
public class ClassesData extends ResponseData<Classes> {
}
