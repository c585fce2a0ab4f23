package com.sytera;

public final class R {
	private R() {}
}
