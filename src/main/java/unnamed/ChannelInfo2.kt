package unnamed

typealias ChannelInfo2 = com.quavabex.types.ChannelInfo
