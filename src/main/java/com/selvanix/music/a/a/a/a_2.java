package com.selvanix.music.a.a.a;

import com.selvanix.core.api.ApiResponse;

public interface a_2 {
    void onResponse(int code, ApiResponse response);
}
