/*
 * Holds one search keyword. equals and hashCode both go by kw and are null-safe, so a set keeps
 * each keyword only once.
 */
package com.syrolia.market.entity;

/**
 * One search keyword; equal when the keywords are.
 */
public class HotKeyInfo {

	private String kw;

	public String getKw() {
		return kw;
	}

	public void setKw(String kw) {
		this.kw = kw;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof HotKeyInfo)) return false;
		String other = ((HotKeyInfo) o).kw;
		return kw == null ? other == null : kw.equals(other);
	}

	@Override
	public int hashCode() {
		return kw == null ? 0 : kw.hashCode();
	}
}
