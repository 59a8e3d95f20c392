/*
 * Contract a question form gives its host: submit the form, and report whether nothing was
 * entered.
 */
package com.baidu.miaoda.ask;

public interface AskFormHandler {
	public void submit();

	public boolean isContentEmpty();
}
