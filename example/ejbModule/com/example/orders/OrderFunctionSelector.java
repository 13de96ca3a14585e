package com.example.orders;

/**
 * Names the native EIS method of an inbound call: the first input.
 */
public class OrderFunctionSelector {
	public String generateEISFunctionName(Object[] inputs) {
		return String.valueOf(inputs[0]);
	}
}
