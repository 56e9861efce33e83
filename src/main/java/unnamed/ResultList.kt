package unnamed

typealias ResultList<T> = List<T>
