package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK's message: the media object and the thumbnail bytes. */
public class WXMediaMessage {
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public byte[] thumbData;
}
