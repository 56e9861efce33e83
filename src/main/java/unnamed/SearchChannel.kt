package unnamed

/** A channel or video as the lists and the play history hold it. */
typealias SearchChannel = BaseFeed
