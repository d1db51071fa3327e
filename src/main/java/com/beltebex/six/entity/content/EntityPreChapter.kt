package com.beltebex.six.entity.content

/**
 * Carries no fields; its type alone marks the list item.
 */
class EntityPreChapter //章节页首 - 是否有上一章
