// Weex page "home", run by the Weex engine in its host activity
module.exports = { page: 'home' };
