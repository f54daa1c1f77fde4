package com.gardelio.pojos;

/**
 * The server's answer to a SubCategory request.
 */
public class SubCategoryData extends ResponseData<SubCategory> {
}
