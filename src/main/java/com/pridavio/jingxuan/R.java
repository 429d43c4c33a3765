package com.pridavio.jingxuan;

public final class R {
}
