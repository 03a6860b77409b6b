// Weex page "start-page", run by the Weex engine in its host activity
module.exports = { page: 'start-page' };
