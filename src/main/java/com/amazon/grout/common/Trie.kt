/*
 * Prefix tree built once from the constructor's words, where each word is stored on the node
 * reached by its last character.
 */
package com.amazon.grout.common

class Trie(vararg initWords: String) {

    data class Node(var word: String? = null, val childNodes: MutableMap<Char, Node> = mutableMapOf())

    val root = Node()

    init {
        initWords.forEach { word ->
            var node = root

            word.forEach { char ->
                if (node.childNodes[char] == null) node.childNodes[char] = Node()
                node = node.childNodes[char]!!
            }

            // An empty word marks the root itself.
            node.word = word
        }
    }
}
