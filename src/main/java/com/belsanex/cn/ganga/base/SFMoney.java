/*
 * Immutable fen amount: multiply returns a new SFMoney, e.g. 241 fen times 5 gives 1205 fen, and
 * the original stays unchanged.
 */
package com.belsanex.cn.ganga.base;

import java.math.BigDecimal;

/**
 * An amount of RMB held in fen.
 */
public class SFMoney {
	private final BigDecimal fen;

	private SFMoney(BigDecimal fen) {
		this.fen = fen;
	}

	public static SFMoney createFromRMBFen(BigDecimal fen) {
		return new SFMoney(fen);
	}

	public SFMoney multiply(BigDecimal factor) {
		return new SFMoney(fen.multiply(factor));
	}

	public BigDecimal valueOfRMBFen() {
		return fen;
	}
}
