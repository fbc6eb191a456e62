/*
 * Turns product list text into a List of Item through JsonParser, whose results are cast to Item.
 * An array result has its null entries dropped, a single object becomes a one-element list, and a
 * null result gives an empty list. Parse errors from JsonParser propagate as the thrown Exception.
 */
package com.talvetro.gc.parser;

import com.talvetro.gamecenter.resource.Item;
import com.talvetro.lib.json.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the product list text (the products.txt asset): a JSON array of Item objects, also wrapped
 * as {"result":[...]}; a single Item object gives a list of one.
 */
public final class ProductListParser {
	private final String text;

	public ProductListParser(String text) {
		this.text = text;
	}

	@SuppressWarnings("unchecked")
	public final List<Item> parse() throws Exception {
		final Object result = new JsonParser(Item.class, text).parse();
		if (result instanceof List) {
			final ArrayList<Item> items = new ArrayList<Item>();
			for (Object item : (List<Object>) result) {
				if (item != null) {
					items.add((Item) item);
				}
			}
			return items;
		}
		final ArrayList<Item> items = new ArrayList<Item>();
		if (result != null) {
			items.add((Item) result);
		}
		return items;
	}
}
