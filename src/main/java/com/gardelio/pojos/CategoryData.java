package com.gardelio.pojos;

/**
 * The server's answer to a Category request.
 */
public class CategoryData extends ResponseData<Category> {
}
