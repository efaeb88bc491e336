/*
 * Built empty or with the text. The tests expect a text/plain reply to a request whose
 * CorrespondingResponse names no class to arrive as one.
 */
package com.minetia.app.entity.response;

/**
 * A reply kept as its raw text.
 */
public class SimpleStringResponse extends BaseResponseEntity {
	private String response;

	public SimpleStringResponse() {
	}

	public SimpleStringResponse(String response) {
		this.response = response;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}
}
